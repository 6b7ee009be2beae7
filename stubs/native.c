/* Stands in for the engine's native libraries fmeobj_java and fme_webservices_java: empty, so that
   System.loadLibrary succeeds; the natives themselves are answered in Java (java/standin/NativeAgent). */
int standin_engine;
