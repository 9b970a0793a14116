// INTERIM (transmission branch only): a cut-down copy of a class another part owns, holding only
// what the 传声筒 part calls, so this branch compiles before that part lands. Drop this folder
// (and its include line) once the owner's file is in the build.
package app.recording.ui

/** An item picked in the recording lists. */
interface SelectedItem
