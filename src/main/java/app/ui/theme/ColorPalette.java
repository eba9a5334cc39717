/*
 * Defines a fixed table of Compose colors as static long fields, each produced by passing a
 * literal to ColorKt.Color when the class is first initialized. Because the values come from a
 * method call they are not compile-time constants, so javac does not inline them into callers and
 * every read goes through this class. Many literals repeat in recurring runs, so fields that share
 * a value are noted below to show which entries move together if one is edited.
 */
package app.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ColorPalette {
    /**
     * ColorKt.Color reads the lower 32 bits of its argument as an ARGB word and returns Compose's
     * packed representation, so the stored long differs from the literal and should be compared
     * only with other Color results. Swatch98 uses the same literal as this field.
     */
    public static final long Swatch1 = ColorKt.Color(4284045714L);
    /**
     * This literal recurs in sixteen fields: Swatch2, 6, 10, 14, 31, 37, 39, 41, 43, 45, 47, 49,
     * 51, 62, 66 and 125. Within Swatch1 to Swatch16 it sits second in each block of four, so
     * editing one occurrence alone breaks that regular layout.
     */
    public static final long Swatch2 = ColorKt.Color(4294967295L);
    /**
     * Swatch3, Swatch7, Swatch11 and Swatch15, the third entry of each block of four, reappear as
     * Swatch74, Swatch78, Swatch82 and Swatch86 with identical literals.
     */
    public static final long Swatch3 = ColorKt.Color(4293058559L);
    public static final long Swatch4 = ColorKt.Color(4279571274L);
    public static final long Swatch5 = ColorKt.Color(4284308593L);
    public static final long Swatch6 = ColorKt.Color(4294967295L);
    public static final long Swatch7 = ColorKt.Color(4293124345L);
    public static final long Swatch8 = ColorKt.Color(4279900716L);
    public static final long Swatch9 = ColorKt.Color(4286141289L);
    public static final long Swatch10 = ColorKt.Color(4294967295L);
    public static final long Swatch11 = ColorKt.Color(4294957291L);
    public static final long Swatch12 = ColorKt.Color(4281274660L);
    public static final long Swatch13 = ColorKt.Color(4290386458L);
    public static final long Swatch14 = ColorKt.Color(4294967295L);
    public static final long Swatch15 = ColorKt.Color(4294957782L);
    public static final long Swatch16 = ColorKt.Color(4282449922L);
    public static final long Swatch17 = ColorKt.Color(4294768895L);
    public static final long Swatch18 = ColorKt.Color(4279966497L);
    /**
     * Swatch17 and Swatch18 repeat as Swatch19 and Swatch20, and the same pair appears again as
     * Swatch52 and Swatch53; the first literal also fills Swatch30, Swatch54 and Swatch65, the
     * second Swatch102 and Swatch137.
     */
    public static final long Swatch19 = ColorKt.Color(4294768895L);
    public static final long Swatch20 = ColorKt.Color(4279966497L);
    /**
     * Swatch56 repeats this literal; the next one, Swatch22, is shared with Swatch91, Swatch94 and
     * Swatch126.
     */
    public static final long Swatch21 = ColorKt.Color(4293190124L);
    public static final long Swatch22 = ColorKt.Color(4282861135L);
    public static final long Swatch23 = ColorKt.Color(4286084736L);
    /**
     * Swatch92 carries the same literal.
     */
    public static final long Swatch24 = ColorKt.Color(4291347920L);
    /**
     * This literal recurs fourteen times: Swatch25, 55, 60, 95, 107, 109, 111, 113, 115, 117, 119,
     * 121, 130 and 132.
     */
    public static final long Swatch25 = ColorKt.Color(4278190080L);
    /**
     * Swatch61 and Swatch97 reuse this literal.
     */
    public static final long Swatch26 = ColorKt.Color(4281348150L);
    public static final long Swatch27 = ColorKt.Color(4294176759L);
    /**
     * Swatch71 repeats this literal and Swatch64 repeats the one in Swatch29.
     */
    public static final long Swatch28 = ColorKt.Color(4290953727L);
    public static final long Swatch29 = ColorKt.Color(4292663776L);
    public static final long Swatch30 = ColorKt.Color(4294768895L);
    public static final long Swatch31 = ColorKt.Color(4294967295L);
    /**
     * Swatch32 to Swatch35 form a run of four literals copied in the same order to Swatch67 to
     * Swatch70; the literal of Swatch35 also appears at Swatch88, 90, 96, 123 and 131.
     */
    public static final long Swatch32 = ColorKt.Color(4294374138L);
    public static final long Swatch33 = ColorKt.Color(4293979380L);
    public static final long Swatch34 = ColorKt.Color(4293584879L);
    public static final long Swatch35 = ColorKt.Color(4293255657L);
    /**
     * From here to Swatch51 the fields alternate: each even-numbered field carries a different
     * literal, and each odd-numbered one repeats the literal shared with Swatch2.
     */
    public static final long Swatch36 = ColorKt.Color(4280032081L);
    public static final long Swatch37 = ColorKt.Color(4294967295L);
    public static final long Swatch38 = ColorKt.Color(4282203508L);
    public static final long Swatch39 = ColorKt.Color(4294967295L);
    public static final long Swatch40 = ColorKt.Color(4280361011L);
    public static final long Swatch41 = ColorKt.Color(4294967295L);
    public static final long Swatch42 = ColorKt.Color(4282466645L);
    public static final long Swatch43 = ColorKt.Color(4294967295L);
    public static final long Swatch44 = ColorKt.Color(4281735211L);
    public static final long Swatch45 = ColorKt.Color(4294967295L);
    public static final long Swatch46 = ColorKt.Color(4284168268L);
    public static final long Swatch47 = ColorKt.Color(4294967295L);
    public static final long Swatch48 = ColorKt.Color(4283301890L);
    public static final long Swatch49 = ColorKt.Color(4294967295L);
    public static final long Swatch50 = ColorKt.Color(4287365129L);
    public static final long Swatch51 = ColorKt.Color(4294967295L);
    public static final long Swatch52 = ColorKt.Color(4294768895L);
    public static final long Swatch53 = ColorKt.Color(4279966497L);
    public static final long Swatch54 = ColorKt.Color(4294768895L);
    public static final long Swatch55 = ColorKt.Color(4278190080L);
    public static final long Swatch56 = ColorKt.Color(4293190124L);
    public static final long Swatch57 = ColorKt.Color(4280558379L);
    /**
     * Swatch58 and Swatch59 hold identical literals.
     */
    public static final long Swatch58 = ColorKt.Color(4282597963L);
    public static final long Swatch59 = ColorKt.Color(4282597963L);
    public static final long Swatch60 = ColorKt.Color(4278190080L);
    public static final long Swatch61 = ColorKt.Color(4281348150L);
    public static final long Swatch62 = ColorKt.Color(4294967295L);
    public static final long Swatch63 = ColorKt.Color(4293782271L);
    public static final long Swatch64 = ColorKt.Color(4292663776L);
    public static final long Swatch65 = ColorKt.Color(4294768895L);
    public static final long Swatch66 = ColorKt.Color(4294967295L);
    public static final long Swatch67 = ColorKt.Color(4294374138L);
    public static final long Swatch68 = ColorKt.Color(4293979380L);
    public static final long Swatch69 = ColorKt.Color(4293584879L);
    public static final long Swatch70 = ColorKt.Color(4293255657L);
    public static final long Swatch71 = ColorKt.Color(4290953727L);
    public static final long Swatch72 = ColorKt.Color(4280953440L);
    public static final long Swatch73 = ColorKt.Color(4282466680L);
    public static final long Swatch74 = ColorKt.Color(4293058559L);
    public static final long Swatch75 = ColorKt.Color(4291216605L);
    public static final long Swatch76 = ColorKt.Color(4281282370L);
    public static final long Swatch77 = ColorKt.Color(4282729817L);
    public static final long Swatch78 = ColorKt.Color(4293124345L);
    public static final long Swatch79 = ColorKt.Color(4293507538L);
    public static final long Swatch80 = ColorKt.Color(4282852922L);
    public static final long Swatch81 = ColorKt.Color(4284431440L);
    public static final long Swatch82 = ColorKt.Color(4294957291L);
    public static final long Swatch83 = ColorKt.Color(4294948011L);
    public static final long Swatch84 = ColorKt.Color(4285071365L);
    public static final long Swatch85 = ColorKt.Color(4287823882L);
    public static final long Swatch86 = ColorKt.Color(4294957782L);
    /**
     * This literal is repeated at Swatch89, Swatch99, Swatch122, Swatch124 and Swatch134.
     */
    public static final long Swatch87 = ColorKt.Color(4279440152L);
    public static final long Swatch88 = ColorKt.Color(4293255657L);
    public static final long Swatch89 = ColorKt.Color(4279440152L);
    public static final long Swatch90 = ColorKt.Color(4293255657L);
    public static final long Swatch91 = ColorKt.Color(4282861135L);
    public static final long Swatch92 = ColorKt.Color(4291347920L);
    public static final long Swatch93 = ColorKt.Color(4287729562L);
    public static final long Swatch94 = ColorKt.Color(4282861135L);
    public static final long Swatch95 = ColorKt.Color(4278190080L);
    public static final long Swatch96 = ColorKt.Color(4293255657L);
    public static final long Swatch97 = ColorKt.Color(4281348150L);
    public static final long Swatch98 = ColorKt.Color(4284045714L);
    public static final long Swatch99 = ColorKt.Color(4279440152L);
    /**
     * Swatch100 to Swatch105 are copied literal for literal to Swatch135 to Swatch140, so editing
     * one run without the other makes the two diverge.
     */
    public static final long Swatch100 = ColorKt.Color(4281940031L);
    public static final long Swatch101 = ColorKt.Color(4279111187L);
    public static final long Swatch102 = ColorKt.Color(4279966497L);
    public static final long Swatch103 = ColorKt.Color(4280229669L);
    public static final long Swatch104 = ColorKt.Color(4280953135L);
    public static final long Swatch105 = ColorKt.Color(4281676858L);
    /**
     * From Swatch106 to Swatch121 the fields alternate between a varying literal on even numbers
     * and the literal of Swatch25 on odd numbers; Swatch106, Swatch110 and Swatch127 share one
     * literal, and Swatch114 and Swatch118 share another.
     */
    public static final long Swatch106 = ColorKt.Color(4294834687L);
    public static final long Swatch107 = ColorKt.Color(4278190080L);
    public static final long Swatch108 = ColorKt.Color(4291282431L);
    public static final long Swatch109 = ColorKt.Color(4278190080L);
    public static final long Swatch110 = ColorKt.Color(4294834687L);
    public static final long Swatch111 = ColorKt.Color(4278190080L);
    public static final long Swatch112 = ColorKt.Color(4291545313L);
    public static final long Swatch113 = ColorKt.Color(4278190080L);
    public static final long Swatch114 = ColorKt.Color(4294965753L);
    public static final long Swatch115 = ColorKt.Color(4278190080L);
    public static final long Swatch116 = ColorKt.Color(4293836246L);
    public static final long Swatch117 = ColorKt.Color(4278190080L);
    public static final long Swatch118 = ColorKt.Color(4294965753L);
    public static final long Swatch119 = ColorKt.Color(4278190080L);
    public static final long Swatch120 = ColorKt.Color(4294949553L);
    public static final long Swatch121 = ColorKt.Color(4278190080L);
    public static final long Swatch122 = ColorKt.Color(4279440152L);
    public static final long Swatch123 = ColorKt.Color(4293255657L);
    public static final long Swatch124 = ColorKt.Color(4279440152L);
    public static final long Swatch125 = ColorKt.Color(4294967295L);
    public static final long Swatch126 = ColorKt.Color(4282861135L);
    public static final long Swatch127 = ColorKt.Color(4294834687L);
    /**
     * Swatch128 and Swatch129 hold identical literals.
     */
    public static final long Swatch128 = ColorKt.Color(4291611092L);
    public static final long Swatch129 = ColorKt.Color(4291611092L);
    public static final long Swatch130 = ColorKt.Color(4278190080L);
    public static final long Swatch131 = ColorKt.Color(4293255657L);
    public static final long Swatch132 = ColorKt.Color(4278190080L);
    public static final long Swatch133 = ColorKt.Color(4280558425L);
    public static final long Swatch134 = ColorKt.Color(4279440152L);
    public static final long Swatch135 = ColorKt.Color(4281940031L);
    public static final long Swatch136 = ColorKt.Color(4279111187L);
    public static final long Swatch137 = ColorKt.Color(4279966497L);
    public static final long Swatch138 = ColorKt.Color(4280229669L);
    public static final long Swatch139 = ColorKt.Color(4280953135L);
    public static final long Swatch140 = ColorKt.Color(4281676858L);
}
