/** Marker type taken by the second constructors of RepeatingTask and StartTask. */
final class AccessTag {
}
