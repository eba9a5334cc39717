/*
 * Carries one BitmapTeleporter through a Parcel as SafeParcelable field 1, and CREATOR reads it
 * back.
 */
package app.util2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.data.BitmapTeleporter;

public final class BitmapParcelable extends AbstractSafeParcelable {
   public static final Parcelable.Creator<BitmapParcelable> CREATOR = new ParcelableCreator(0);
   public final BitmapTeleporter bitmap;

   public BitmapParcelable(BitmapTeleporter bitmap) {
      this.bitmap = bitmap;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // Keep the returned header position and pass it to finishObjectHeader after the field is
      // written, so the object's size gets recorded. With writeNull false, a null bitmap leaves
      // field 1 out.
      int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeParcelable(parcel, 1, this.bitmap, flags, false);
      SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
   }
}
