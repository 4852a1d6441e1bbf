// Stand-in for Google's analytics SDK (not served here): a tracker that sends nothing.
package com.google.android.gms.analytics

class Tracker internal constructor()
