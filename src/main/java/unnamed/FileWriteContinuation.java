package unnamed;

public final class FileWriteContinuation extends BaseContinuation {
    public final FileWriteFunction owner2;
    public FileWriteFlow owner;
    public FileWriteFunction frame;
    public Object result;
    public int label;
    public Object key;
    public Object value;

    public FileWriteContinuation(FileWriteFunction processor,
                           BaseContinuation completion) {
        super(completion);
        owner2 = processor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit of label, then re-enters process with a null first argument.
        label |= 0x80000000;
        return owner2.process(null, this);
    }

}
