/*
 * Empty abstract type with no members; EncoderConfig.configure pairs it with
 * ModelFieldSetBaseEncoder.
 */
package app.util2;

public abstract class ModelFieldSetBase {
}
