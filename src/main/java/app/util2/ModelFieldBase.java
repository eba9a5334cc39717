/*
 * Empty abstract type with no members; EncoderConfig.configure pairs it with
 * ModelFieldBaseEncoder.
 */
package app.util2;

public abstract class ModelFieldBase {
}
