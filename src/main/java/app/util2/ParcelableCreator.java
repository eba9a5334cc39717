package app.util2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Parcel creator shared by kind: kind 0 reads a {@link BitmapParcelable}, whose field 1 is the
 * bitmap (as its writeToParcel writes it); unknown fields are skipped.
 */
public final class ParcelableCreator implements Parcelable.Creator<BitmapParcelable> {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public BitmapParcelable createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        BitmapTeleporter bitmap = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) == 1) {
                bitmap = SafeParcelReader.createParcelable(parcel, header, BitmapTeleporter.CREATOR);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new BitmapParcelable(bitmap);
    }

    @Override
    public BitmapParcelable[] newArray(int size) {
        return new BitmapParcelable[size];
    }
}
