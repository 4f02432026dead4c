/*
 * Holds the result of a payman payment as four final strings and moves it between components as a
 * Parcelable.
 */
package ir.lornelix.core.publicmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A transaction paid from a payman.
 */
public class DirectdebitPayModel implements Parcelable {

    private final String transactionId;
    private final String paymanId;
    /**
     * Kept as the text given; nothing here parses or checks it.
     */
    private final String amount;
    private final String referenceNumber;

    public DirectdebitPayModel(String transactionId, String paymanId, String amount, String referenceNumber) {
        this.transactionId = transactionId;
        this.paymanId = paymanId;
        this.amount = amount;
        this.referenceNumber = referenceNumber;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getPaymanId() {
        return paymanId;
    }

    public String getAmount() {
        return amount;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionId);
        dest.writeString(paymanId);
        dest.writeString(amount);
        dest.writeString(referenceNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DirectdebitPayModel> CREATOR = new Creator<DirectdebitPayModel>() {
        @Override
        public DirectdebitPayModel createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the reads run in write order: transaction,
            // payman, amount, reference.
            return new DirectdebitPayModel(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public DirectdebitPayModel[] newArray(int size) {
            // Gives the framework typed arrays when it unparcels several of these.
            return new DirectdebitPayModel[size];
        }
    };
}
