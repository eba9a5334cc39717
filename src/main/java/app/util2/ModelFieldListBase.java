/*
 * Empty abstract type with no members; EncoderConfig.configure pairs it with
 * ModelFieldListBaseEncoder.
 */
package app.util2;

public abstract class ModelFieldListBase {
}
