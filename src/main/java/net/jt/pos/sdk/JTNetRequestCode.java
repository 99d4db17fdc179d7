/*
 * Holds request codes as int constants from 1 to 30, each value used exactly once. Code 2 (키교환요청),
 * code 5 (서명요청) and code 18 (식별번호서명패드요청) are the values that JTNetLog's code-taking WriteLog
 * checks when it decides whether to mask.
 */
package net.jt.pos.sdk;

/***
 * COMMENT 요청 코드 리스트
 */
public class JTNetRequestCode {
	/**
	 * The values rise by one with no gaps, so the next free code is 31.
	 */
	public static final int 식별번호요청 = 1;
	public static final int 키교환요청 = 2;
	public static final int 데몬상태체크요청 = 3;
	public static final int 키오스크체크요청 = 4;
    public static final int 서명요청 = 5;

	public static final int 신용승인요청 = 6;
	public static final int 신용취소요청 = 7;
	public static final int 현금승인요청 = 8;
	public static final int 현금취소요청 = 9;

	public static final int 맴버쉽조회요청 = 10;
	public static final int 가맹점다운요청 = 11;
	public static final int 맴버쉽승인요청 = 12;
	public static final int 맴버쉽취소요청 = 13;

	public static final int 현금IC구매요청 = 14;
	public static final int 현금IC환불요청 = 15;
	public static final int 현금IC조회요청 = 16;
	public static final int 무결성체크요청 = 17;
	public static final int 식별번호서명패드요청 = 18;
	public static final int 단말기검사요청 = 19;
	public static final int 포인트적립승인요청 = 20;
	public static final int 포인트사용승인요청 = 21;
	public static final int 포인트적립취소요청 = 22;
	public static final int 포인트사용취소요청 = 23;
	public static final int 포인트조회요청 = 24;
	public static final int 수표조회 = 25;
	public static final int 전거래요청 = 26;
	public static final int 제로페이구매요청 = 27;
	public static final int 제로페이환불요청 = 28;
	public static final int 제로페이환불조회 = 29;
	public static final int QR_Code승인_취소 = 30;
}
