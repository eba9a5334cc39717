package app.util2;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelableBase;
import app.util.ParcelWriter;
import com.google.android.gms.common.data.BitmapTeleporter;

public final class BitmapParcelable extends ParcelableBase {
   public static final Parcelable.Creator<BitmapParcelable> CREATOR = new ParcelableCreator(0);
   public final BitmapTeleporter bitmap;

   public BitmapParcelable(BitmapTeleporter bitmap) {
      this.bitmap = bitmap;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // endHeader needs the position returned here, so every field write must stay between these
      // two calls.
      int headerPosition = ParcelWriter.beginHeader(parcel, 20293);
      // Field id 1 carries the bitmap.
      ParcelWriter.writeParcelable(parcel, 1, this.bitmap, flags);
      ParcelWriter.endHeader(parcel, headerPosition);
   }
}
