/*
 * Holds a suspended FileWriteFunction call's state: its flow, frame, pending key and value, the
 * result it resumes with, and a label that tells process where to continue.
 */
package unnamed;

public final class FileWriteContinuation extends BaseContinuation {
    public final FileWriteFunction function;
    public FileWriteFlow flow;
    public FileWriteFunction frame;
    public Object result;
    public int label;
    public Object key;
    public Object value;

    public FileWriteContinuation(FileWriteFunction processor,
                           BaseContinuation completion) {
        super(completion);
        function = processor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit of label, then re-enters process with a null first argument.
        label |= 0x80000000;
        // process gets this continuation, so it finds its saved state here rather than in the
        // value argument.
        return function.process(null, this);
    }

}
