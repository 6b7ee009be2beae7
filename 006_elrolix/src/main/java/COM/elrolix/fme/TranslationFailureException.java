package COM.elrolix.fme;

// This exception is thrown whenever a condition is detected that should cause the
// translation to fail.  For example - when the where clause builder template is
// missing or cannot be evaluated.

class TranslationFailureException extends Exception {
}
