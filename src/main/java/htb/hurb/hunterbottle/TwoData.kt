/*
 * Pairs a drawable resource id with a number, compared by identity, not value.
 */
package htb.hurb.hunterbottle

class TwoData(var image: Int, var number: Int)
