/*
 * Declares an empty class with no members or behaviour.
 */
package filters

class FilterOptions
