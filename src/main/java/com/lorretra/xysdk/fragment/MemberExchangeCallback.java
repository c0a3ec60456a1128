package com.lorretra.xysdk.fragment;

/**
 * The callback EmptyTask is built with; it holds nothing, as the task keeps no reference.
 */
class MemberExchangeCallback {
}
