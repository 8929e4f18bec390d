/*
 * Names three visibility states: no buttons shown, left side shown, or right side shown.
 */
package ralvivo.winktech.kitto.movies;

enum ButtonsState {
    GONE,
    LEFT_VISIBLE,
    RIGHT_VISIBLE
}
