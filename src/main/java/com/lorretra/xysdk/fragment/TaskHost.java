package com.lorretra.xysdk.fragment;

/**
 * The host EmptyRunnable is built with; it holds nothing, as the runnable keeps no reference.
 */
class TaskHost {
}
