package app.settings

/**
 * In-memory copies of settings that are also stored, so readers see a new value without waiting
 * on the store. Null until a value has been set in this process.
 */
object SpeechSettings {
    /** The reading font size last chosen, in sp (1000 is whole-sentence mode). */
    @Volatile
    var fontSize: Int? = null

    /** The maximum text width factor last chosen on the advanced display screen. */
    @Volatile
    var maxWidth: Double? = null

    /** The seconds synthesized ahead last chosen on a cloud voice's key screen. */
    @Volatile
    var sharedSliderValue: Double? = null

    /** The speed the player reads at now. */
    @Volatile
    var speechSpeed: Double = 1.0

    /** The voice last chosen on the voices screen, by its place in the list. */
    @Volatile
    var voiceIndex: Int? = null

    /** The standard speed last read at. */
    @Volatile
    var baseRate: Double = 1.1

    /** The high speed last read at. */
    @Volatile
    var boostedRate: Double = 1.7

    /** The last values handed to the settings screens' slider and switch callbacks (SettingsCallback). */
    @Volatile
    var sliderValue: Double? = null

    @Volatile
    var sliderPosition: Double? = null

    /**
     * Like sliderValue, these are null until a callback has set them in this process.
     */
    @Volatile
    var toggleState: Boolean? = null

    @Volatile
    var checkState: Boolean? = null

    @Volatile
    var switchState: Boolean? = null

    /**
     * Each field holds only the latest value from whichever screen set it last.
     */
    @Volatile
    var optionState: Boolean? = null
}
