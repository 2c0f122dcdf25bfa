/*
 * Names the steps that the platform editor moves between.
 */
package com.daldanex.core.editor;

public enum EditorStep {
  AUTH,
  AUTHORIZATION,
  NAME,
  TEST,
  TYPE,
  URL
}
