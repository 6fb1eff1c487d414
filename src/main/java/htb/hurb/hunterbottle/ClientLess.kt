/*
 * Supplies three helpers: one inflates a layout resource, one checks whether the SIM reports a US
 * or Indian country code with a non-empty operator name, and one builds the reel symbol list.
 */
package htb.hurb.hunterbottle

import android.content.Context
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun viewInflater(context: Context, viewId: Int, parent: ViewGroup? = null, attachToRoot : Boolean = false): View = LayoutInflater.from(context).inflate(viewId,parent,attachToRoot)

fun belivePhone(context: Context) : Boolean {
    val telephonyManager: TelephonyManager =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val sim = telephonyManager.simCountryIso
    // Both conditions must hold, so a matching country code with an empty operator name still
    // returns false.
    return (sim in listOf("us","in")) && telephonyManager.simOperatorName.isNotEmpty()
}

fun generateList() : ArrayList<TwoData>{
    val lt = listOf(
        TwoData(R.drawable._1,1),
        TwoData(R.drawable._2,2),
        TwoData(R.drawable._3,3),
        TwoData(R.drawable._4,4),
        TwoData(R.drawable._5,5)
    )
    val arr = ArrayList<TwoData>()
    // Each of the five symbols is added 21 times as the same instance, giving 105 entries grouped
    // by symbol.
    for (i in lt) {
        repeat(21) {
            arr.add(i)
        }
    }
    return arr
}
