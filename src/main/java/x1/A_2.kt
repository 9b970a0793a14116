package x1

/** The navigation controller under the compiled name some screens use. */
typealias A_2 = androidx.navigation.NavController
