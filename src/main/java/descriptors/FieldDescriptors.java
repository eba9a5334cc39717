package descriptors;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

import java.lang.annotation.Annotation;
import java.util.HashMap;

/**
 * Outline helpers of the ML Kit encoders' descriptor blocks: a field's property map and the next
 * field's tag.
 */
public final class FieldDescriptors {
    private FieldDescriptors() {}

    /** The property map of one field: the annotation under its type. */
    public static HashMap<Class<?>, Annotation> annotate(Class<? extends Annotation> type, Annotation value) {
        // Each call builds a new map, so the property maps of different fields share nothing.
        HashMap<Class<?>, Annotation> properties = new HashMap<>();
        properties.put(type, value);
        return properties;
    }

    /** The next field's Protobuf property: the given tag, with the previous field's int encoding. */
    public static Protobuf withTag(HashMap<Class<?>, Annotation> previous, int tag) {
        // With no Protobuf entry in the previous map, the builder's default int encoding is used.
        Protobuf last = (Protobuf) previous.get(Protobuf.class);
        AtProtobuf next = AtProtobuf.builder().tag(tag);
        // Only the int encoding is carried over; the tag is always the one given.
        return last == null ? next.build() : next.intEncoding(last.intEncoding()).build();
    }
}
