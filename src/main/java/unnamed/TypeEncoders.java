package unnamed;

/**
 * Builds ENCODERS once, during class initialization, with keys made by uy0.a from each class.
 */
public abstract class TypeEncoders {
    public static final uk0 ENCODERS;

    static {
        uk0 typeEncoderMap = new uk0(8);
        // These unconditional entries are not guarded, so an error here fails class initialization
        // and leaves TypeEncoders unusable.
        typeEncoderMap.put(uy0.a(String.class), z91.a);
        typeEncoderMap.put(uy0.a(Character.TYPE), yh.a);
        typeEncoderMap.put(uy0.a(char[].class), wh.c);
        typeEncoderMap.put(uy0.a(Double.TYPE), ow.a);
        typeEncoderMap.put(uy0.a(double[].class), lw.c);
        typeEncoderMap.put(uy0.a(Float.TYPE), w30.a);
        typeEncoderMap.put(uy0.a(float[].class), v30.c);
        typeEncoderMap.put(uy0.a(Long.TYPE), ik0.a);
        typeEncoderMap.put(uy0.a(long[].class), gk0.c);
        typeEncoderMap.put(uy0.a(eg1.class), ig1.a);
        typeEncoderMap.put(uy0.a(Integer.TYPE), ld0.a);
        typeEncoderMap.put(uy0.a(int[].class), gd0.c);
        typeEncoderMap.put(uy0.a(zf1.class), dg1.a);
        typeEncoderMap.put(uy0.a(Short.TYPE), s71.a);
        typeEncoderMap.put(uy0.a(short[].class), r71.c);
        typeEncoderMap.put(uy0.a(jg1.class), ng1.a);
        typeEncoderMap.put(uy0.a(Byte.TYPE), rf.a);
        typeEncoderMap.put(uy0.a(byte[].class), qf.c);
        typeEncoderMap.put(uy0.a(uf1.class), yf1.a);
        typeEncoderMap.put(uy0.a(Boolean.TYPE), se.a);
        typeEncoderMap.put(uy0.a(boolean[].class), re.c);
        typeEncoderMap.put(uy0.a(wg1.class), xg1.b);
        typeEncoderMap.put(uy0.a(Void.class), rq0.a);
        // Each optional entry has its own try, so a class missing at run time drops only that
        // entry and the rest still load.
        try {
            // lets the compiler accept catching ClassNotFoundException below
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The key is taken before yx.c is read; if either step fails, nothing is put for yx.
            li key = uy0.a(yx.class);
            // read only to initialize the class
            fa0 companion = yx.c;
            typeEncoderMap.put(key, cy.a);
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            typeEncoderMap.put(uy0.a(fg1.class), hg1.c);
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            typeEncoderMap.put(uy0.a(ag1.class), cg1.c);
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            typeEncoderMap.put(uy0.a(kg1.class), mg1.c);
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            typeEncoderMap.put(uy0.a(vf1.class), xf1.c);
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            typeEncoderMap.put(uy0.a(ni1.class), pi1.a);
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            li key = uy0.a(ad0.class);
            // read only to initialize the class
            ad0 instance = ad0.d;
            typeEncoderMap.put(key, ed0.a);
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
        }
        typeEncoderMap.b();
        typeEncoderMap.n = true;
        // When j is not positive, the shared uk0.o is published in place of this map.
        if (typeEncoderMap.j <= 0) {
            typeEncoderMap = uk0.o;
        }
        // ENCODERS is assigned last, so class initialization hands every thread the fully built
        // map.
        ENCODERS = typeEncoderMap;
    }
}
