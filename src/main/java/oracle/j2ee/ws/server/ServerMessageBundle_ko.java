/*
 * Supplies Korean text for the server's OWS-04001 to OWS-04112 log and error messages as a table
 * of key and pattern pairs. Callers look a message up by its key and fill the numbered
 * placeholders with their own arguments. The class name ends in the Korean locale suffix,
 * following the ResourceBundle naming rule by which a bundle variant is found for a locale. The
 * shared base class and the ServerMessageID interface supply the marker row that heads the table.
 * The only behaviour here is handing that table back from getContents.
 */
package oracle.j2ee.ws.server;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * Implementing ServerMessageID brings that interface's constants into scope without qualification,
 * and OJDL_MARKER_CONTENTS at the head of the table is used unqualified the same way. Extending
 * LogMessageBundle lets this class serve as the Korean member of that bundle family.
 */
public class ServerMessageBundle_ko
        extends LogMessageBundle implements ServerMessageID {

    /**
     * Each row after the marker pairs a key string with a MessageFormat-style pattern whose {n}
     * slots take the caller's arguments by position. Korean word order often puts the slots in a
     * different order from the arguments; for OWS-04094, arguments ("foo", "a.xml") give "a.xml에 알
     * 수 없는 <foo> 태그가 있음", with the second argument printed first. Rows that are only "{0}", such
     * as OWS-04041, print the first argument unchanged, so the caller supplies the whole text.
     * Rows built with + are joined into one constant string at compile time, so each still forms a
     * single pattern. The "\n" in OWS-04003 and OWS-04010 starts the SOAP body on its own line.
     * OWS-04100 uses {0} twice, so one argument fills both slots. Keys must stay the same across
     * the bundles of every language, or a lookup in this locale will not find the matching text. A
     * literal single quote would need to be doubled in a MessageFormat pattern, and none of the
     * shown patterns contain one.
     */
    static final Object[][] contents = {
        OJDL_MARKER_CONTENTS,
        { "OWS-04001", "시스템 구성 서블릿 사전 처리기: {0}" }, //1
        { "OWS-04002", "웹 서비스 관리 인터셉터에서 결함 처리 중 예외 사항 발생: {0}" }, //2
        { "OWS-04003", "{0} 포트에 대한 SOAP 요청:\n {1}" }, //3
        { "OWS-04004", "웹 서비스 MBean {0} 등록 해제를 실패했습니다." }, //4
        { "OWS-04005", "포트에 대한 오류 발생: {0}: {1}." }, //5
        { "OWS-04006", "오류 스택 추적: {0}" }, //6
        { "OWS-04007", "시스템이 구성한 ejb 사전 처리기에 오류 발생: {0}" }, // 7
        { "OWS-04008", "JAXRPC 서블릿이 {0} 포트에 대해 삭제되었습니다." }, // 8
        { "OWS-04009", "웹 서비스 관리 인터셉터에서 응답 체인을 실행했습니다." }, // 9
        { "OWS-04010", "{0} 포트에 대한 SOAP 응답:\n {1}" }, // 10
        { "OWS-04011", "웹 서비스 끝점을 분석하는 중 오류 발생: {0}" }, // 11
        { "OWS-04012", "jms 리스너를 초기화하는 중 오류 발생: {0}" }, // 12
        { "OWS-04013", "시스템 구성 ejb 사전 처리기: {0}" }, // 13
        { "OWS-04014", "시스템이 구성한 서블릿 사후 처리기에 오류 발생: {0}" }, // 14
        { "OWS-04015", "웹 서비스 호출이 단방향입니다." }, // 15
        { "OWS-04016", "끝점 위치 분석 중: {0}" }, // 16
        { "OWS-04017",
        "JAXRPC 서블릿이 {0} 포트에 대해 초기화되었습니다." }, // 17
        { "OWS-04018", "jms를 초과하는 soap 메시지를 처리하는 중 오류 발생: {0}" }, // 18
        { "OWS-04019", "웹 서비스 관리 인터셉터에서 요청 체인을 실행했습니다." }, //19
        { "OWS-04020", "처리기를 호출하는 중 오류 발생: " }, //20
        { "OWS-04021", "웹 서비스 관리 인터셉터에서 결함 체인을 실행했습니다." }, // 21
        { "OWS-04022", "{0} 예외 사항에 대한 결함 메시지가 발생했습니다." }, // 22
        { "OWS-04023",
        "시스템 구성 서블릿 사후 처리기: {0}" }, // 23
        { "OWS-04024", "시스템이 구성한 ejb 사후 처리기에 오류 발생: {0}" }, //24
        { "OWS-04025",
        "{0} 끝점에 대한 웹 서비스 MBean 등록을 실패했습니다. 오류: {1}" }, // 25
        { "OWS-04026", "포트에 대한 I/O 오류 발생: {0}: {1}." }, // 26
        { "OWS-04027",
        "웹 서비스가 ejb 웹 서비스입니다." }, // 27
        { "OWS-04028", "테스트 페이지를 표시하려고 시도하는 중 오류 발생: {0}" }, // 28
        { "OWS-04029", "시스템이 구성한 서블릿 사전 처리기에서 오류 발생: {0}" }, // 29
        { "OWS-04030",
        "시스템 구성 ejb 사후 처리기: {0}" }, // 30
        { "OWS-04031",
        "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}" }, // 31
        { "OWS-04032", "대상 클래스 생성자 {0} {1}을(를) 인스턴스화하는 중 오류가 발생했습니다." }, // 32
        { "OWS-04033", "[J2EEDatabaseImplementor] 메소드에서 {0} {1}을(를) 호출했습니다." }, //33
        { "OWS-04034", "대상 {0} {1}에서 JNDI 조회를 수행하는 중 오류가 발생했습니다." }, // 34
        { "OWS-04035", "접속 대상을 설정하는 중 오류 발생: {0}" }, //35
        { "OWS-04036", "접속 대상을 설정하는 중 오류 발생: {0} {1}" }, // 36
        { "OWS-04037", "대상을 생성하는 중 오류 발생: {0} {1}" }, // 37
        { "OWS-04038", "{0} {1}" }, // 38
        { "OWS-04039", "접속을 종료하는 중 오류 발생: {0}" }, //39
        { "OWS-04040", "[J2EEDatabaseImplementor] 대상 {0} {1}" }, // 40
        { "OWS-04041", "{0}" }, // 41
        { "OWS-04042", "DD를 로드하는 중 오류가 발생했습니다." }, // 42
        { "OWS-04043", "{0}" }, // 43
        { "OWS-04044", "참조한 wsdl 파일이 변경되었습니다. {0}을(를) 재배치하십시오." }, // 44
        { "OWS-04045", "잘못된 형식의 요청 메시지: {0}" }, // 45
        { "OWS-04046", "{0} {1}" }, // 46
        { "OWS-04047", "xslt 변환기를 생성할 수 없습니다." }, // 47
        { "OWS-04048", "xslt 변환을 실패했습니다." }, // 48
        { "OWS-04049", "템플리트를 작성하는 중 오류 발생" }, // 49
        { "OWS-04050",
        "웹 서비스 관리 인터셉터 파이프라인을 로드할 수 없습니다." }, // 50
        { "OWS-04051", "비jsr109 런타임" }, // 51
        { "OWS-04052", "SOAP 메시지에서 작업 ID를 확인할 수 없습니다." }, // 52
        { "OWS-04053",
        "웹 서비스를 프로비전할 수 없어 WSDL {0}을(를) 읽을 수 없습니다." }, //53
        { "OWS-04054",
        "초기화할 수 없어 WebServicesProcessor가 누락되었습니다." }, // 54
        { "OWS-04055", "{0} 인터셉터를 삭제하는 중 오류 발생" }, // 55
        { "OWS-04056", "SOAP 메시지 {0}을(를) 읽을 수 없습니다." }, // 56
        { "OWS-04057", "포트 구성 {0}이(가) 부적합합니다." }, //57
        { "OWS-04058", "WSM 구성 파일을 읽는 중입니다." }, // 58
        { "OWS-04059",
        "검증 없이 WSM 구성 파일을 읽는 중입니다." }, // 59
        { "OWS-04060", "WSM 구성 파일에 쓰는 중입니다." }, // 60
        { "OWS-04061", "내부 JMX 오류 {0}" }, //61
        { "OWS-04062",
        "XML 구문 분석기 구성 오류 {0}" }, // 62
        { "OWS-04063",
        "WSM 구성 관리자 시작 중" }, // 63
        { "OWS-04064",
        "WSM 구성 관리자 정지 중" }, // 64
        { "OWS-04065",
        "{0} 인터셉터에 대한 기본 포트 구성을 생성하는 중 오류 발생" }, // 65
        { "OWS-04066",
        "서비스에 대한 포트 정보가 누락되었습니다." }, // 66
        { "OWS-04067",
        "구성 파일 {0}을(를) 읽는 중 오류 발생" }, // 67
        { "OWS-04068",
        "기본 구성 {0}을(를) 직렬화하는 중 오류 발생" }, // 68
        { "OWS-04069",
        "{0} 인터셉터 {1}에 대한 전역 구성을 직렬화하는 중 오류 발생" }, // 69
        { "OWS-04070",
        "{0} 구성을 직렬화하는 중 오류 발생" }, // 70
        { "OWS-04071",
        "알 수 없는 인터셉터 구성: {0}" }, // 71
        { "OWS-04072",
        "구성 파일 {0}에 쓰는 중 오류 발생" }, // 72
        { "OWS-04073",
        "wsmgmt 구성 파일 {0}의 구문을 분석하는 중 오류 발생" }, //73
        { "OWS-04074",
        "wsmgmt 구성 파일 {0}의 구문을 분석하는 중 오류 발생" }, //74
        { "OWS-04075",
        "wsmgmt 구성 파일 {0}의 구문을 분석하는 중 오류 발생" }, //75
        { "OWS-04076",
        "포트 구성 요소 링크 {0}이(가) {1} 포트로 분석되었습니다." }, // 76
        { "OWS-04077",
        "port-component-link를 분석하는 중 오류 발생: {0} {1}" }, // 77
        { "OWS-04078",
        "응용 프로그램에서 모든 ejb 모듈을 찾는 중: {0}" }, // 78
        { "OWS-04079",
        "ejb 패키지에서 발견한 끝점 포트: {0}" }, // 79
        { "OWS-04080",
        "응용 프로그램에서 ejb 모듈 {0}을(를) 찾는 중: {1}" }, //80
        { "OWS-04081",
        "응용 프로그램에서 웹 모듈을 찾는 중: {0}" }, // 81
        { "OWS-04082",
        "웹 패키지에서 발견한 끝점 포트: {0}" }, // 82
        { "OWS-04083",
        "응용 프로그램에서 웹 모듈 {0}을(를) 찾는 중: {1}" }, //83
        { "OWS-04084", "{0}" }, // 84
        { "OWS-04085", "{0}" }, // 85
        { "OWS-04086", "{0}" }, // 86
        { "OWS-04087",
        "중복되는 메시지가 제거되었습니다." }, // 87
        { "OWS-04088",
        "신뢰할 수 있는 새 메시지를 {0}에 저장하는 중입니다." }, //88
        { "OWS-04089",
        "신뢰성 인터셉터가 초기화되었습니다." }, // 89
        { "OWS-04090",
        "신뢰성 인터셉터가 초기화되었습니다." }, // 90
        { "OWS-04091", "impl {0}을(를) 호출하는 중 오류 발생" }, // 91
        { "OWS-04092", "구문 분석기를 구성할 수 없음: {0}" }, // 92
        { "OWS-04093", "스키마의 구문을 분석할 수 없음: {0}" }, // 93

        { "OWS-04094", "{1}에 알 수 없는 <{0}> 태그가 있음" }, // 94
        { "OWS-04095",
        "{1}을(를) 기록하기 위해 서비스 참조 {0}에 대한 클라이언트 전송을 기록하는 중입니다." }, // 95
        { "OWS-04096",
        "클라이언트 WSM 구성 파일을 읽는 중입니다." }, // 96
        { "OWS-04097",
        "{0} 인터셉터에 대한 클라이언트 기본 포트 구성을 생성하는 중 오류가 발생했습니다." }, // 97
        { "OWS-04098",
        "테스트 페이지에 대한 {0} 포트를 모델링할 수 없음: {1}" }, // 98
        { "OWS-04099",
        "테스트 페이지에 대한 {0} 작업을 모델링할 수 없음: {1}" }, // 99
        { "OWS-04100",
        "이름이 {0}인 서블릿과 연관된 제공자 포트를 찾을 수 없습니다." + // 100
                " oracle-webservices.xml에 <provider-name>{0}</provider-name>이(가)" +
                " 존재하는지 확인하십시오." },
        { "OWS-04101", // 101
                "동적 제공자 끝점을 추가할 수 없습니다. 서비스 이름 {0}과(와)" +
                " 포트 이름 {1}이(가) 고유한지 확인하십시오." +
                " 이러한 이름은 ProviderConfig.addService() 메소드에" +
                " 대한 인수로 지정되거나 끝점과 연관된 WSDL에서 지정됩니다." },
        { "OWS-04102", // 102
        "{0} 예외 사항으로 인해 클러스터에서 동적 제공자 끝점을 구성할 수 없습니다." },
        { "OWS-04103", "기술자에 알 수 없는 요소 <{0}>이(가) 있음: {1}" }, // 103
        { "OWS-04104", // 104
                "oracle-webservices.xml 구성은 이름이 \"{0}\"인 웹 서비스"
                + " 설명을 참조하지만 webservices.xml에는 해당 이름을"
                + " 가진 웹 서비스 설명이 없습니다." },
        { "OWS-04105", // 105
                "최종 WSDL 경로 \"{0}\"을(를) URL로 구문 분석할 수 없음: {1}" },
        { "OWS-04106", // 106
                "{2}에서 이름이 \"{0}\"({1})인 요소 값이 부적합합니다." +
                " 허용 가능한 값은 이 기술자의 XML 스키마를 참조하십시오." },
        { "OWS-04107", "고유의 구현자 유형이 지정되지 않았습니다." }, //107
        { "OWS-04108", // 108
                "이름이 \"{0}\"인 웹 서비스 끝점에 대한 런타임 구성을 작성하려고" +
                " 시도하는 중 오류 발생: {1}" },
        { "OWS-04109", "다음 포트에 대한 SOAP 오류: {0}:\n{1}" }, // 109
        { "OWS-04110", // 110
                "임포트를 다운로드하는 중 오류 발생: URL이 부적합합니다." },
        { "OWS-04111", // 111
                "프록시 정보가 설정되지 않았으므로 외부 임포트 다운로드를 실패할 수 있습니다." },
        { "OWS-04112", "질의 문자열이 부적합합니다." }
    };

            
    /**
     * Returns an array of the contents of this bundle.<p>
     * <b>Note:</b> This is for using when generating a ResourceBundle
     *        subclass.
     * @return array of bundle contents.
     */
    protected Object[][] getContents() {
        // Returns the static table itself on every call rather than building a new array. Any
        // entry added to that table above therefore becomes visible through this method with no
        // further change here.
        return contents;
    }
}
