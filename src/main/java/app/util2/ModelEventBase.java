/*
 * Empty abstract type with no members; EncoderConfig.configure pairs it with
 * ModelEventBaseEncoder.
 */
package app.util2;

public abstract class ModelEventBase {
}
