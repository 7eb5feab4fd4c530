// Stands in for Firebase Crashlytics' BreadcrumbHandler (Crashlytics is not served); the code only
// passes handlers on, so it has no members.
package com.google.firebase.crashlytics.internal.breadcrumbs

interface BreadcrumbHandler
