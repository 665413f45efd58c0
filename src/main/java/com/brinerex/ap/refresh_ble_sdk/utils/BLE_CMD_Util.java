/*
 * Cuts a payload into consecutive chunks of at most 20 bytes, keeping byte order, so each fits one
 * BLE send.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

public class BLE_CMD_Util {

    private static final int BLE_COMMAND_MAX_LENGTH = 20;//指令单次发送最大字节数量限制

    /**
     * split the bytes into commands of at most BLE_COMMAND_MAX_LENGTH bytes each
     */
	public static byte[][] separateBytesAndGenCommands(byte[] bytes){
		int len = bytes.length;
		if(len > BLE_COMMAND_MAX_LENGTH){
			int number;
			// Ceiling division: 45 bytes give 3 chunks of 20, 20 and 5.
			number = (len + BLE_COMMAND_MAX_LENGTH - 1) / BLE_COMMAND_MAX_LENGTH;
			byte[][] bytesArray = new byte[number][]; 
			for(int i=0; i<number; ++i){
				int now = 0;
				if(len-(i+1)*BLE_COMMAND_MAX_LENGTH>0){
					now = BLE_COMMAND_MAX_LENGTH;
				}else{
					now = len-i*BLE_COMMAND_MAX_LENGTH;
				}
				
				bytesArray[i] = new byte[now];
				for(int j=0; j<now; ++j){
					bytesArray[i][j] = bytes[i*BLE_COMMAND_MAX_LENGTH+j];
				}
			}
			
			return bytesArray;
		}else{
			// Payloads of 20 bytes or fewer come back as the input array itself, not a copy; an
			// empty input gives one empty chunk.
			byte[][] bytesArray = new byte[1][len];
			bytesArray[0] = bytes;
			return bytesArray;
		}
	}
    
}
