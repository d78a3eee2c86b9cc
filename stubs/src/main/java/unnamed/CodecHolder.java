package unnamed;

/*
 * Stands in for emoji2's flatbuffer Utf8 codec, whose default instance is shared; R8 merged its
 * Utf8Safe subclass in, told apart by the tag (22).
 */
public class CodecHolder {
    public static CodecHolder shared;
    public final int tag;

    public CodecHolder(int tag) {
        this.tag = tag;
    }
}
