/*
 * Filled by Gson from the JSON that a page passes to JsBridge, then passed between components as a
 * Parcelable.
 */
package ir.lornelix.core.publicmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the bank portal hands back for a transaction; statusCode 400 means paid.
 */
public class IpgCallbackModel implements Parcelable {

    /**
     * Non-final and without setters: Gson sets them by reflection, matching JSON keys to these
     * field names.
     */
    private String orderId;
    private String transactionId;
    private String returnRrn;
    private String returnAmount;
    /**
     * Stays 0 when the JSON has no statusCode.
     */
    private int statusCode;

    /**
     * Gson uses this no-argument constructor when it builds the object.
     */
    public IpgCallbackModel() {
    }

    /**
     * Reads in the order writeToParcel writes: four strings, then the status int.
     */
    protected IpgCallbackModel(Parcel in) {
        orderId = in.readString();
        transactionId = in.readString();
        returnRrn = in.readString();
        returnAmount = in.readString();
        statusCode = in.readInt();
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getReturnRrn() {
        return returnRrn;
    }

    public String getReturnAmount() {
        return returnAmount;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(transactionId);
        dest.writeString(returnRrn);
        dest.writeString(returnAmount);
        // Written last; a new field must go at the same place here and in the Parcel constructor.
        dest.writeInt(statusCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IpgCallbackModel> CREATOR = new Creator<IpgCallbackModel>() {
        @Override
        public IpgCallbackModel createFromParcel(Parcel in) {
            return new IpgCallbackModel(in);
        }

        @Override
        public IpgCallbackModel[] newArray(int size) {
            return new IpgCallbackModel[size];
        }
    };
}
