/*
 * Empty abstract type with no members; EncoderConfig.configure pairs it with
 * ModelFieldMapBaseEncoder.
 */
package app.util2;

public abstract class ModelFieldMapBase {
}
