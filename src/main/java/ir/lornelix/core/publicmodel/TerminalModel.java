/*
 * A terminal's final id and title, carried as a Parcelable, including inside
 * TransactionVerifyModel.
 */
package ir.lornelix.core.publicmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class TerminalModel implements Parcelable {

    private final String id;
    private final String title;

    public TerminalModel(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        // No file descriptors, so there are no content flags.
        return 0;
    }

    public static final Creator<TerminalModel> CREATOR = new Creator<TerminalModel>() {
        @Override
        public TerminalModel createFromParcel(Parcel in) {
            // Left-to-right argument evaluation makes the first read the id and the second the
            // title.
            return new TerminalModel(in.readString(), in.readString());
        }

        @Override
        public TerminalModel[] newArray(int size) {
            return new TerminalModel[size];
        }
    };
}
