/*
 * Holds public mutable settings: boxed integers and flags, a Mode and an item list. There is no
 * logic, and each field stays null until a caller assigns it.
 */
package app.util2;

public final class ConfigHolder {
    public Integer firstValue;
    public Mode mode;
    public Boolean firstFlag;
    public Boolean secondFlag;
    public Boolean thirdFlag;
    public Boolean fourthFlag;
    public ImmutableArray items;
    public Boolean fifthFlag;
    public Boolean sixthFlag;
    public Boolean seventhFlag;
    public Boolean eighthFlag;
    public Integer secondValue;
    public Boolean ninthFlag;
    public Boolean tenthFlag;
    public Boolean eleventhFlag;
}
