/*
 * Abstract source of SubtitleDecoderFactory objects; EncoderConfig.configure registers
 * HandlerProviderEncoder for this type.
 */
package app.util2;

import app.subtitle.verify.SubtitleDecoderFactory;

public abstract class HandlerProvider {
   public abstract SubtitleDecoderFactory createHandler();
}
