/*
 * Declares an empty class with no state or behaviour.
 */
package app.pagelist

class Page
