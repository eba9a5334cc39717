package app.util2;

import android.media.AudioDeviceInfo;
import android.media.AudioTrack;

import app.audio.AudioOutput;
import app.routing.RoutedDevice;

public abstract class AudioRoutingUtil {
    /**
     * Applies a routed device to the provided {@link AudioOutput} instance and
     * updates listeners/state accordingly.
     */
    public static void applyRoutedDevice(AudioOutput out, Object rawDevice) {
        // A non-AudioDeviceInfo value throws ClassCastException; null passes and clears the routed
        // device.
        final AudioDeviceInfo device = (AudioDeviceInfo) rawDevice;
        // Wrap the routed device, or clear it when there is none
        out.routedDevice = (device == null) ? null : new RoutedDevice(device);
        // Notify registered listener if present
        if (out.listener != null) {
            out.listener.onDeviceChanged(device);
        }
        // Apply to existing AudioTrack when present using helper
        if (out.audioTrack != null) {
            // Runs after routedDevice is set, so the track gets the new value, which may be null.
            AudioTrackHelper.setPreferredDevice(out.audioTrack, out.routedDevice);
        }
    }
}
