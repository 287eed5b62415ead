package unnamed;

/** A guard of the archive reader (a marker left by the renaming tool). */
interface Guard {
}
