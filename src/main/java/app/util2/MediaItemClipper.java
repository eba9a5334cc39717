/*
 * Rebuilds a composition so that it holds one sequence containing one item. That item is the first
 * item of the first sequence, with its media clipped to the given start and end and its duration
 * set. When asked, its effects are cut down to the audio list plus an empty second list. Arguments
 * are checked while the builders are filled, so a bad value stops the call before anything is
 * returned.
 */
package app.util2;

import collect.FixedList;
import collect.ListFactory;
import common.Checks;
import editing.EditComposition;
import editing.EditItem;
import editing.EditItemBuilder;
import editing.EffectSet;
import editing.ItemSequence;
import java.util.AbstractCollection;
import java.util.List;
import lists.ArrayView;
import media.ClipBounds;
import media.ClipBoundsBuilder;
import media.MediaEntry;
import media.MediaEntryBuilder;

public abstract class MediaItemClipper {
        public static EditComposition clipComposition(
                EditComposition composition,
                long clippingStartMs,
                long clippingEndMs,
                long compositionDurationMs,
                boolean startsAtKeyFrame,
                boolean clearGlEffects) {
            List sequences = composition.sequences;
            // Only sequence 0, item 0 is read, and every other sequence and item is dropped from
            // the result; an empty sequences list throws IndexOutOfBoundsException here.
            EditItem originalMediaItem = (EditItem) ((ItemSequence) sequences.get(0)).items.get(0);

            ClipBoundsBuilder clippingConfiguration = new ClipBoundsBuilder();
            Checks.checkArgument(clippingStartMs >= 0L);
            clippingConfiguration.startMs = clippingStartMs;
            // Long.MIN_VALUE is the one negative end accepted: -1 fails this check, while
            // Long.MIN_VALUE passes.
            Checks.checkArgument(clippingEndMs == Long.MIN_VALUE || clippingEndMs >= 0L);
            clippingConfiguration.endMs = clippingEndMs;
            clippingConfiguration.startsAtKeyFrame = startsAtKeyFrame;
            ClipBounds clipBounds = new ClipBounds(clippingConfiguration);

            EffectSet clearedEffects;
            MediaEntryBuilder mediaItemBuilder = originalMediaItem.mediaItem.toBuilder();
            // Assigning the field replaces any clip bounds the media item already had rather than
            // combining with them.
            mediaItemBuilder.clipBounds = clipBounds.toBuilder();
            MediaEntry clippedMediaItem = mediaItemBuilder.build();
            // With clearGlEffects false, the original EffectSet object is reused as is.
            if (clearGlEffects) {
                clearedEffects =
                        new EffectSet(originalMediaItem.effects.audioEffects, FixedList.EMPTY);
            } else {
                clearedEffects = originalMediaItem.effects;
            }
            EditItemBuilder editedItemBuilder = originalMediaItem.toBuilder();
            editedItemBuilder.mediaItem = clippedMediaItem;
            // The duration must be positive, so 0 fails here.
            Checks.checkArgument(compositionDurationMs > 0L);
            editedItemBuilder.duration = compositionDurationMs;
            editedItemBuilder.effects = clearedEffects;
            // Only mediaItem, removeAudio, removeVideo and flattenForSlowMotion are read from the
            // builder, so those keep the original item's values, apart from the new media item;
            // duration and effects are passed directly.
            EditItem clippedEditedItem = new EditItem(editedItemBuilder.mediaItem, editedItemBuilder.removeAudio,
                    editedItemBuilder.removeVideo, compositionDurationMs, editedItemBuilder.flattenForSlowMotion,
                    clearedEffects);

            EditComposition compositionBuilder = composition.toBuilder();
            ArrayView mediaItemEditedMediaItem = new ArrayView(new EditItem[]{clippedEditedItem});
            AbstractCollection newSequences = ListFactory.of(new ItemSequence(mediaItemEditedMediaItem));
            Checks.require("The composition must contain at least one EditedMediaItemSequence.",
                    !newSequences.isEmpty());
            // The single-sequence list replaces all sequences of the input; other composition
            // settings carry over through composition.toBuilder().
            compositionBuilder.sequences = ListFactory.copyOf(newSequences);
            return compositionBuilder.build();
        }
    }
