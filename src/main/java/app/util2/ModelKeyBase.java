/*
 * Empty abstract type with no members; EncoderConfig.configure pairs it with ModelKeyBaseEncoder.
 */
package app.util2;

public abstract class ModelKeyBase {
}
