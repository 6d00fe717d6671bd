// Stand-in for the AWS SDK's TransferState.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    WAITING, IN_PROGRESS, PAUSED, RESUMED_WAITING, COMPLETED, CANCELED, FAILED,
    WAITING_FOR_NETWORK, PART_COMPLETED, PENDING_CANCEL, PENDING_PAUSE, PENDING_NETWORK_DISCONNECT, UNKNOWN
}
