/*
 * Bundles a transaction's ids, card, terminal, bank and verified flag into one Parcelable, nesting
 * the TerminalModel and BankModel parcels inside its own.
 */
package ir.lornelix.core.publicmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The gateway's account of a verified (or failed) transaction.
 */
public class TransactionVerifyModel implements Parcelable {

    private final String transactionId;
    private final String orderId;
    /**
     * Kept as the string given; nothing here formats it.
     */
    private final String card;
    /**
     * Terminal and bank may be null: writeParcelable writes a null marker and readParcelable
     * returns null for it.
     */
    private final TerminalModel terminal;
    private final BankModel bank;
    private final boolean verified;

    public TransactionVerifyModel(String transactionId, String orderId, String card, TerminalModel terminal, BankModel bank, boolean verified) {
        this.transactionId = transactionId;
        this.orderId = orderId;
        this.card = card;
        this.terminal = terminal;
        this.bank = bank;
        this.verified = verified;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCard() {
        return card;
    }

    public TerminalModel getTerminal() {
        return terminal;
    }

    public BankModel getBank() {
        return bank;
    }

    public boolean isVerified() {
        return verified;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionId);
        dest.writeString(orderId);
        dest.writeString(card);
        // writeParcelable also writes the class name, which readParcelable needs the matching
        // class loader to resolve.
        dest.writeParcelable(terminal, flags);
        dest.writeParcelable(bank, flags);
        // The flag goes out as an int, 1 for verified and 0 otherwise; the reader treats only 1 as
        // true.
        dest.writeInt(verified ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransactionVerifyModel> CREATOR = new Creator<TransactionVerifyModel>() {
        @Override
        public TransactionVerifyModel createFromParcel(Parcel in) {
            // Arguments are read left to right in write order; each class loader lets the nested
            // Creator be found.
            return new TransactionVerifyModel(in.readString(), in.readString(), in.readString(),
                    in.readParcelable(TerminalModel.class.getClassLoader()),
                    in.readParcelable(BankModel.class.getClassLoader()), in.readInt() == 1);
        }

        @Override
        public TransactionVerifyModel[] newArray(int size) {
            return new TransactionVerifyModel[size];
        }
    };
}
