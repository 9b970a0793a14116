package app.fragment

import o0.Fragment

/**
 * The failing fragment travels with the exception so handlers can tell which one failed.
 */
class FragmentException(@JvmField val fragment: Fragment, message: String?) : RuntimeException(message)
