/*
 * Holds an upload's state as one of three values: None, Loading or Finished.
 */
package com.welvenex.aima.data

enum class UploadStatus { None, Loading, Finished }
