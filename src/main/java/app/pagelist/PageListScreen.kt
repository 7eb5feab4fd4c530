/*
 * Page-list screen type adding nothing beyond PageListActions.
 */
package app.pagelist

interface PageListScreen : PageListActions
