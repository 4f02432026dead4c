/*
 * Carries four final strings between components as a Parcelable.
 */
package ir.lornelix.core.publicmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bank, or a payman with the bank it draws on.
 */
public class BankModel implements Parcelable {

    private final String id;
    private final String title;
    private final String image;
    private final String code;

    public BankModel(String id, String title, String image, String code) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the title, so anything that lists banks by toString shows their names.
     */
    @Override
    public String toString() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    public static final Creator<BankModel> CREATOR = new Creator<BankModel>() {
        @Override
        public BankModel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads follow the order
            // writeToParcel wrote them in.
            return new BankModel(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public BankModel[] newArray(int size) {
            return new BankModel[size];
        }
    };
}
