/*
 * Empty abstract type with no members; EncoderConfig.configure pairs it with ModelTypeBaseEncoder.
 */
package app.util2;

public abstract class ModelTypeBase {
}
