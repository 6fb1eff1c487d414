/*
 * Holds a betting state made of bet, bank, minimum bet and a millisecond timestamp, and packs it
 * into a Parcel so it can be passed between Android components.
 */
package htb.hurb.hunterbottle.data

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

class PlatformOne(var bet:Int, var bank:Int):Parcelable {
    var  minBet:Int = 20
    var today:Long = Calendar.getInstance().timeInMillis
    /**
     * Reads the fields in the same order writeToParcel writes them: bet, bank, minBet, today.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()) {
        minBet = parcel.readInt()
        today = parcel.readLong()
    }

    override fun toString():String
    {
        // Only the bank amount is shown as text.
        return bank.toString()
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bet)
        parcel.writeInt(bank)
        parcel.writeInt(minBet)
        parcel.writeLong(today)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlatformOne> {
        override fun createFromParcel(parcel: Parcel): PlatformOne {
            return PlatformOne(parcel)
        }

        override fun newArray(size: Int): Array<PlatformOne?> {
            return arrayOfNulls(size)
        }
    }
}
