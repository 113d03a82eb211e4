package unnamed;

import java.io.File;
import java.util.List;

/**
 * 文件发送器接口
 */
public interface FileSender {

    /**
     * 发送文件列表
     *
     * @param files 待发送的文件列表
     * @return true=发送成功，false=发送失败
     */
    boolean send(List<File> files);
}
