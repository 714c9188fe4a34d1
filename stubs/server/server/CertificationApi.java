package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.MoonBoxServer.bool;
import static server.MoonBoxServer.text;

/**
 * Real-name certification: reading an ID card's picture (OCR) and certifying the account.
 * The OCR is Debian's tesseract ({@code tesseract <file> stdout -l chi_sim+eng}); the fields are
 * read from its text. State: "accounts" [{.., name, sex, idCard, birthday, certificated}].
 */
final class CertificationApi {

    private static final Pattern ID_NO = Pattern.compile("[1-9]\\d{16}[\\dXx]");
    private static final Pattern DATE = Pattern.compile("(\\d{4})年(\\d{1,2})月(\\d{1,2})日");
    private static final String UNREADABLE = "未能识别身份证信息，请重新拍摄清晰的身份证人像面";

    private CertificationApi() {
    }

    static void register(final MoonBoxServer s) {
        // 身份证识别 {image: Base64 of the picture} → OCRResult{name, type, no, sex, birth}
        s.handle("15002001", req -> {
            req.account();
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(req.require("image", "请上传身份证照片"));
            } catch (IllegalArgumentException e) {
                throw ApiError.failed("图片格式不正确");
            }
            return readIdCard(s, ocr(s, image));
        });

        // 实名认证 {idCard, name, sex, birthday} → (message only)
        s.handle("15002012", req -> {
            JsonObject account = req.account();
            String idCard = req.require("idCard", "请上传身份证照片").trim().toUpperCase();
            String name = req.require("name", "请填写姓名").trim();
            if (!isIdNo(idCard)) {
                throw ApiError.failed("身份证号码不正确");
            }
            for (JsonElement e : s.list("accounts")) {
                JsonObject other = e.getAsJsonObject();
                if (other != account && bool(other, "certificated") && idCard.equals(text(other, "idCard"))) {
                    throw ApiError.failed("该身份证已认证其他账号");
                }
            }
            String sex = req.param("sex");
            String birthday = req.param("birthday");
            account.addProperty("name", name);
            account.addProperty("sex", sex != null && !sex.isEmpty() ? sex : sexOf(idCard));
            account.addProperty("idCard", idCard);
            account.addProperty("birthday", birthday != null && !birthday.isEmpty() ? birthday : birthOf(idCard));
            account.addProperty("certificated", true);
            return Reply.of("实名认证成功", null);
        });
    }

    /** The picture's text as tesseract reads it. */
    private static String ocr(MoonBoxServer s, byte[] image) {
        File file = null;
        try {
            file = File.createTempFile("moonbox-ocr", ".img");
            Files.write(file.toPath(), image);
            ProcessBuilder builder = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", "chi_sim+eng");
            // One thread: several OpenMP threads on a busy machine are many times slower.
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            builder.redirectErrorStream(false);
            builder.redirectError(ProcessBuilder.Redirect.DISCARD);
            Process process = builder.start();
            byte[] out = process.getInputStream().readAllBytes();
            if (!process.waitFor(60, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                throw ApiError.failed("识别超时，请重试");
            }
            String text = new String(out, StandardCharsets.UTF_8);
            s.log("OCR (exit " + process.exitValue() + "): " + text.replace('\n', '|'));
            return text;
        } catch (IOException e) {
            s.log("OCR cannot run tesseract: " + e);
            throw ApiError.failed("识别服务暂不可用");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw ApiError.failed("识别服务暂不可用");
        } finally {
            if (file != null) {
                file.delete();
            }
        }
    }

    /** Name, sex, ID number and birth from the text of a card's front; unreadable without name and number. */
    static JsonObject readIdCard(MoonBoxServer s, String text) {
        String name = null;
        String sex = null;
        String birth = null;
        String no = null;
        for (String raw : text.split("\n")) {
            // tesseract often puts spaces between Chinese characters
            String line = raw.replaceAll("\\s+", "");
            if (name == null && line.contains("姓名")) {
                name = line.substring(line.indexOf("姓名") + 2).replaceAll("[^\\u4e00-\\u9fa5·]", "");
            }
            if (sex == null && line.contains("性别")) {
                String rest = line.substring(line.indexOf("性别") + 2);
                sex = rest.startsWith("男") ? "男" : rest.startsWith("女") ? "女" : null;
            }
            if (birth == null && line.contains("出生")) {
                Matcher m = DATE.matcher(line);
                if (m.find()) {
                    birth = String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
                }
            }
            Matcher m = ID_NO.matcher(line);
            while (no == null && m.find()) {
                if (isIdNo(m.group().toUpperCase())) {
                    no = m.group().toUpperCase();
                }
            }
        }
        if (name == null || name.isEmpty() || no == null) {
            throw ApiError.failed(UNREADABLE);
        }
        JsonObject result = new JsonObject();
        result.addProperty("name", name);
        result.addProperty("type", "I");
        result.addProperty("no", no);
        result.addProperty("sex", sex != null ? sex : sexOf(no));
        result.addProperty("birth", birth != null ? birth : birthOf(no));
        return result;
    }

    /** An 18-character ID number whose last character is its check digit (GB 11643). */
    static boolean isIdNo(String no) {
        if (no == null || !no.matches("[1-9]\\d{16}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == no.charAt(17);
    }

    private static String sexOf(String no) {
        return (no.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }

    private static String birthOf(String no) {
        return no.substring(6, 10) + "-" + no.substring(10, 12) + "-" + no.substring(12, 14);
    }
}
