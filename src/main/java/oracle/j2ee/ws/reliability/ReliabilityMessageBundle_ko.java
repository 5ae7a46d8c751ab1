/*
 * Korean-locale message table for the reliability log messages. A static array pairs each code
 * from OWS-25001 to OWS-25021 with its Korean text, and getContents hands that array to the
 * inherited LogMessageBundle logic.
 */
package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * The resource bundle for the Reliability messages.
 */
public class ReliabilityMessageBundle_ko extends LogMessageBundle implements ReliabilityMessageID {
    /**
     * Each row is a key followed by its text, and {0} marks where a single argument is inserted.
     * The first row comes from the shared OJDL_MARKER_CONTENTS entry and is not one of the OWS
     * messages.
     */
    static final Object[][] contents = {
            OJDL_MARKER_CONTENTS,
            {"OWS-25001", "클라이언트에 대해 구성된 리스너가 없습니다."},
            {"OWS-25002", "클라이언트가 리스너를 시작했습니다."},
            {"OWS-25003", "클라이언트가 {0} 포트에서 서버를 시작했습니다."},
            {"OWS-25004", "승인/결함 리스너가 메시지를 처리했습니다."},
            {"OWS-25005", "승인/결함 리스너가 메시지 게시 작업을 처리하는 중입니다."},
            {"OWS-25006", "승인/결함 리스너가 초기화되었습니다."},
            {"OWS-25007", "승인/결함 리스너가 삭제되었습니다."},
            {"OWS-25008", "중복된 메시지가 제거되었습니다."},
            {"OWS-25009", "신뢰할 수 있는 새 메시지를 {0}에 저장하는 중입니다."},
            {"OWS-25010", "신뢰성 인터셉터가 초기화되었습니다."},
            {"OWS-25011", "신뢰성 인터셉터가 삭제되었습니다."},
            {"OWS-25012", "신뢰성 클라이언트 초기화를 실패했습니다."},
            {"OWS-25013", "신뢰성 클라이언트의 응답 처리를 실패했습니다."},
            {"OWS-25014", "Http 서버가 {0} 포트에서 시작되었습니다."},
            {"OWS-25015", "Http 서버가 종료되었습니다."},
            {"OWS-25016", "http 서버에 오류 발생: {0}."},
            {"OWS-25017", "메시지 정렬 작업이 다음에 대한 메시지를 처리하는 중: {0}"},
            {"OWS-25018", "메시지 정렬 작업이 메시지에 대한 결함 코드를 설정하는 중: {0}"},
            {"OWS-25019", "메시지 정렬 중 오류 발생: {0}"},
            {"OWS-25020", "승인/결함 작업 중 오류 발생: {0}"},
            {"OWS-25021", "재시도 작업 중 오류 발생: {0}"},
    };

    /**
     * Returns the static array itself rather than a copy, so every caller sees the same rows.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
