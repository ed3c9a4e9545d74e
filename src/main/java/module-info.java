/**
 * Opens the module for deep reflection and exports the utility, exception, classloader and
 * query-processor packages.
 */
open module ln.base_util {
  requires commons.lang;
  requires org.jetbrains.annotations;
  requires org.eclipse.collections.api;
  requires org.eclipse.collections.impl;
  requires jdk.unsupported;
  exports ln.base_util;
  exports ln.base_util.exception;
  exports ln.base_util.classloader;
  exports ln.base_util.queryprocessor;
}
