package yc;

/**
 * Wraps a dictionary and returns that same instance from getCOSObject.
 */
public final class f_2 implements com.tom_roush.pdfbox.pdmodel.common.COSObjectable {
    public final com.tom_roush.pdfbox.cos.COSDictionary l;

    public f_2(com.tom_roush.pdfbox.cos.COSDictionary d) {
        l = d;
    }

    @Override public final com.tom_roush.pdfbox.cos.COSBase getCOSObject() {
        return l;
    }
}
