package com.bellatia.calc.discount.ui.dday;

/**
 * Ordinals serve as view ids in MainMenuFragment, so add new values at the end only.
 */
public enum MenuType {
	BASIC,		// 기본계산기
	CURRENCY,	// 환율
	INTEREST,	// 적금 이자
	DDAY,		// D-day
	DISCOUNT,	// 할인
	LOAN,		// 대출금
	UNIT,		// 단위 변환
	HEALTH,		// 건강 계산
	TIP,		// 팁
	VAT,		// 부가세
	FUEL,		// 연비
	SHOPPING,	// 쇼핑 가계부
	MOREAPPS,	// 더 많은 앱 보기
	MYAPP, 		// 내 앱
	BUYPREMIUM,	// 광고 제거
	INFO, 		// 정보
	SETTINGS, 	// 설정
	CHANGECOLOR,// 배경색 변경 모드
	MY_EMPTY
}
